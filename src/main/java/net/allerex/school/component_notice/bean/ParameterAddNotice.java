/*
 * Request body for publishing a notice, passed as-is to NoticeApi.addNotice. The five int arrays
 * carry target ids, and choiceList carries the choice texts as strings.
 */
package net.allerex.school.component_notice.bean;

public class ParameterAddNotice {
    public String publisher;
    public int[] deptids;
    public int[] classids;
    public int[] stuids;
    public int[] communityids;
    public int[] teaids;
    public String content;
    public String title;
    public String bak4;
    //    是否回执
    public String isReceipt;
    public String isOther;
    public String[] choiceList;
}
