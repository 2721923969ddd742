package net.allerex.school.compoent_basic.media;

// SKELETON
public class AudioRecordActivity extends android.support.v7.app.AppCompatActivity {}
