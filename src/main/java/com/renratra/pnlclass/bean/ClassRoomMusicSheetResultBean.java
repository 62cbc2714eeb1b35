package com.renratra.pnlclass.bean;

import java.util.List;

/**
 * desc   :  乐谱上课的数据格式
 */
public class ClassRoomMusicSheetResultBean extends ClassRoomBean<List<MusicSheetParsingResultBean>> {
}
