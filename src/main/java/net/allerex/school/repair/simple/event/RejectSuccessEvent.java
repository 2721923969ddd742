package net.allerex.school.repair.simple.event;

/**
 * desc : 报修驳回后，简约版
 */
public class RejectSuccessEvent {
}
