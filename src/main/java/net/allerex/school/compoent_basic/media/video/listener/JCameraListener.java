package net.allerex.school.compoent_basic.media.video.listener;

// SKELETON
public interface JCameraListener {}
