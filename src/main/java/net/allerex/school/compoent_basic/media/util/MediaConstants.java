package net.allerex.school.compoent_basic.media.util;

// SKELETON
public class MediaConstants {}
