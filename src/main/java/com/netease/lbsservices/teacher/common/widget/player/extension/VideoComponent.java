/*
 * Contract for a component container that stores sub-components by integer id, finds them by type,
 * and takes a width-to-height ratio.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension;

import com.netease.lbsservices.teacher.common.widget.player.lib.Component;

public interface VideoComponent extends Component {

    void setRatio(float ratio);

    void setupComponent(int id, Component component);

    Component component(int id);

    <T> T component(Class<T> clazz);
}
