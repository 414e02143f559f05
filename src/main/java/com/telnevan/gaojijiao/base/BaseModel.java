package com.telnevan.gaojijiao.base;

/**
 * Base of the models: onDestroy() cancels the model's tagged requests and onDownLoadFile() downloads
 * a file. The code is shared with the exam module's BaseModel.
 */
public class BaseModel extends com.telnevan.exam_gk.model.BaseModel {
}
