package net.allerex.school.compoent_basic.event;

/**
 * Posted when the workbench menus of the logged-in user have been saved.
 */
public class WorkMenuEvent {
}
