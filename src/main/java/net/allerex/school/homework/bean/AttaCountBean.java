package net.allerex.school.homework.bean;

/**
 * How many attachments of each kind one homework or answer may carry, and the largest file size
 * (KB); the defaults hold until the server's limits arrive.
 */
public class AttaCountBean {
    public int pictureNum = 9;
    public int audioNum = 3;
    public int videoNum = 1;
    public int docNum = 3;
    public int docSize = 2048;
}
