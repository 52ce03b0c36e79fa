package com.landenia.train.http.entity;

import com.netease.httpmodule.http.entity.BasicInfo;

/**
 * Reply of the update check; nothing reads more than the BasicInfo fields.
 */
public class SplashInfo extends BasicInfo {
}
