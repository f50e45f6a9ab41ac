package com.manager.device.alarm;

import java.util.Date;

/**
 * 用于查询或删除报警信息
 */
public interface DevAlarmInfoManagerInterface {

    /**
     * 查询报警信息
     *
     * @param devId     设备ID
     * @param chnId     通道ID
     * @param alarmType 报警类型
     * @param startTime 开始日期
     * @param iCount    次数
     */
    void searchAlarmInfo(String devId, int chnId, int alarmType, Date startTime, int iCount);


    /**
     * 删除报警信息
     *
     * @param devId    设备ID
     * @param alarmIds 报警信息ID
     */
    void deleteAlarmInfo(String devId, String... alarmIds);

}
