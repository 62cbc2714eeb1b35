/*
 * ClassRoomBean whose args are a CallJsResultArgs; it adds nothing else.
 */
package com.renratra.pnlclass.bean;

public class CallJsResultArgsBean extends ClassRoomBean<CallJsResultArgs> {

}
