package com.telnevan.gaojijiao.bean.qa;

import com.telnevan.gaojijiao.base.BaseBean;

/**
 * An uploaded attachment: its file name and the temporary name the server stored it under.
 */
public class Accessory extends BaseBean {
    public String fileName;
    public String tmpFileName;
}
