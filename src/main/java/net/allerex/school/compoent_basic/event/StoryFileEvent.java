package net.allerex.school.compoent_basic.event;

/**
 * A recorded or chosen media file handed to the story publisher: its local row id, name, size,
 * kind ("file_audio", "file_video"), uploaded URL, duration and local path.
 */
public class StoryFileEvent {
    public long id;
    public String fileName;
    public int fileSize;
    public String mediaType;
    public String mediaPath;
    public String fileTime;
    public String fileLoaclPath;
}
