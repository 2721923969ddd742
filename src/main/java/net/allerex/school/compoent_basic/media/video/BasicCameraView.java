package net.allerex.school.compoent_basic.media.video;

// SKELETON
public class BasicCameraView extends android.widget.FrameLayout { public BasicCameraView(android.content.Context c){super(c);} }
