package net.allerex.school.repair.simple.event;

/**
 * desc : 转交成功后，简约版
 */
public class TransferSuccessEvent {
}
