/*
 * Update-check result: installed and offered version numbers and labels, a force flag, the
 * download URL and a feature list.
 */
package com.telnevan.gaojijiao.bean;

import java.io.Serializable;
import java.util.List;

public class APPUpdateBean implements Serializable {
    public int currentVersion = 0;
    public String currentVersionLabel;
    public int version = 1;
    public String versionLabel;
    public boolean force = false;
    public String updateUrl;
    public List<String> features;

}
