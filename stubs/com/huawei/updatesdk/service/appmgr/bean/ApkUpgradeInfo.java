/*
 * Stand-in for the HMS update SDK's description of an available upgrade, which no registry
 * serves. The stand-in update check never finds one, so nothing creates it.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
