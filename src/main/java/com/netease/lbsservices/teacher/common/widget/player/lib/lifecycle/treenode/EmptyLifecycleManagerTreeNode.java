/*
 * Returns a fresh empty set on every call (an immutable one from the JDK), so callers always get
 * no lifecycle descendants.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.treenode;

import com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.LifecycleManager;

import java.util.Collections;
import java.util.Set;

public final class EmptyLifecycleManagerTreeNode implements LifecycleManagerTreeNode {
  @Override
  public Set<LifecycleManager> getDescendants() {
    return Collections.emptySet();
  }
}
