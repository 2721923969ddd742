package net.allerex.school.compoent_basic.image;

/**
 * How many pictures the picker returns: one tap picks one (SINGLE), or checks up to the maximum
 * (MULTI).
 */
public enum SelectModel {
    SINGLE, MULTI
}
