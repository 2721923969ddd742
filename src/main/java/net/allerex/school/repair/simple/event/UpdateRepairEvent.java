package net.allerex.school.repair.simple.event;

/**
 * desc : 重新编辑报修单，简约版
 */
public class UpdateRepairEvent {
}
