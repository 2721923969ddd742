package net.allerex.school.compoent_basic.media.util.video;

// SKELETON
public class JZVideoPlayerStandard extends JZVideoPlayer { public JZVideoPlayerStandard(android.content.Context c){super(c);} }
