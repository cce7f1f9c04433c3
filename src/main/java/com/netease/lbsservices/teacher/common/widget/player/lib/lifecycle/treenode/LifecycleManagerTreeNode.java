package com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.treenode;

import com.netease.lbsservices.teacher.common.widget.player.lib.lifecycle.LifecycleManager;

import java.util.Set;

/**
 * Encapsulates the parent-child relationship in between {@link LifecycleManager}s.
 */
public interface LifecycleManagerTreeNode {
  /**
   * Returns every manager below this node, not only the direct children.
   */
  Set<LifecycleManager> getDescendants();
}
