package net.allerex.school.compoent_basic.media;

// SKELETON
public class WorkAudioRecordActivity extends android.support.v7.app.AppCompatActivity {}
