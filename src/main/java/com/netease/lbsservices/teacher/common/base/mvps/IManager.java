package com.netease.lbsservices.teacher.common.base.mvps;

/**
 * Mvp中的Manager，所有的 动作方法 都应该放在这儿，Act和Fmt中只做事件分发
 */
public interface IManager
{
}
