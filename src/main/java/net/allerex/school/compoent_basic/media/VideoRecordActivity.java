package net.allerex.school.compoent_basic.media;

// SKELETON
public class VideoRecordActivity extends android.support.v7.app.AppCompatActivity {}
