package com.tj.cn.baseframework.po;

/**
 * 沉桩过程告警信息，由 ProcessTrackSubject.warnyTrack 原样分发给各观察者。
 */
public class WarnInfoModel {
}
