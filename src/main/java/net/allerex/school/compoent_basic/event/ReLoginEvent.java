package net.allerex.school.compoent_basic.event;

/**
 * Posted when the server answers 401: the token is no longer valid and the user must log in again.
 */
public class ReLoginEvent {
}
