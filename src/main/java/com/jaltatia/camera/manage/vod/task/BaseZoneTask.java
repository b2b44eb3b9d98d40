/*
 * Shared Callable<Boolean> base that ZoneTask and ZoneBriefTask extend for submission.
 */
package com.jaltatia.camera.manage.vod.task;

import java.util.concurrent.Callable;

public abstract class BaseZoneTask implements Callable<Boolean> {

}
