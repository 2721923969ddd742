package net.allerex.school.compoent_basic.media.video.util;

// SKELETON
public class LogUtil {}
