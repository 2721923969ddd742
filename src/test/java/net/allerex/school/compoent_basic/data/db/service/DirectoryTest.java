/*
 * Stores directory entities through the singleton services and checks their lookups. Classes come
 * back ordered and filtered by relation, and departments with relation 2 count as the user's own.
 * Teachers, students and club members are read back by login id, class, department and name. Each
 * list save is followed by an await that polls until the rows show, before anything is asserted.
 */
package net.allerex.school.compoent_basic.data.db.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.StoreTest;
import net.allerex.school.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.school.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.school.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.school.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.school.compoent_basic.data.db.entity.TeacherEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The school directory of the logged-in user: classes, departments, teachers, students and
 * clubs.
 */
public class DirectoryTest extends StoreTest {

    /**
     * The name and number are derived from the id, so class 4 gets number C4, which getClass4Num
     * finds below.
     */
    private static ClassesEntity classOf(long id, int sort, int relation) {
        ClassesEntity c = new ClassesEntity();
        c.setId(id);
        c.setClassname("班" + id);
        c.setClassnum("C" + id);
        c.setSortorderno(sort);
        c.setRelation(relation);
        return c;
    }

    private static List<Long> ids(List<ClassesEntity> classes) {
        List<Long> ids = new ArrayList<>();
        for (ClassesEntity c : classes) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void classesAndDepartmentsAreSortedAndFilteredByRelation() throws Exception {
        final ClassService classes = ClassService.getInstance();
        // Given as id, sort, relation: class 5 has sort 2, while classes 3 and 4 both have sort 1;
        // their relations are 1, 2 and 0.
        classes.saveData(Arrays.asList(classOf(5, 2, 1), classOf(3, 1, 2), classOf(4, 1, 0)));
        await(() -> classes.getDataList().size() == 3);

        // The two with sort 1 come first as 3, 4, then 5 with sort 2.
        assertEquals(Arrays.asList(3L, 4L, 5L), ids(classes.getDataList()));
        // Only class 5 has relation 1, the one getManageClass returns.
        assertEquals(Collections.singletonList(5L), ids(classes.getManageClass()));
        // getAllManageClass takes relations 1 and 2, classes 3 and 5 in sorted order, and leaves
        // out class 4 with relation 0.
        assertEquals(Arrays.asList(3L, 5L), ids(classes.getAllManageClass()));
        // Class 4, with relation 0, is not found as a course class.
        assertNull(classes.getCourseClassById(4));
        assertEquals(4L, classes.getClass4Num("C4").getId());

        final DeptService depts = DeptService.getInstance();
        // With no departments stored, getMyDepts gives null rather than an empty list.
        assertNull(depts.getMyDepts());
        DeptEntity mine = new DeptEntity();
        mine.setId(9);
        mine.setRelation(2);
        DeptEntity other = new DeptEntity();
        other.setId(8);
        depts.saveData(Arrays.asList(mine, other));
        await(() -> depts.getDataList().size() == 2);
        // Only department 9 was given relation 2; department 8 keeps its default and is left out.
        assertEquals(1, depts.getMyDepts().size());
        assertEquals(9L, depts.getMyDepts().get(0).getId());
    }

    @Test
    public void teachersStudentsAndClubsAreKeptPerLogin() throws Exception {
        // Teachers, students and clubs are read for the logged-in user, so one is logged in before
        // they are saved.
        login(1, "T", Collections.<Integer>emptyList(), Collections.<String>emptyList());
        final TeacherService teachers = TeacherService.getInstance();
        TeacherEntity teacher = new TeacherEntity();
        teacher.setLoginId(200);
        teacher.setName("王老师");
        teacher.setDempIds(Arrays.asList(2, 9));
        teachers.saveData(Collections.singletonList(teacher));
        await(() -> teachers.getDataList().size() == 1);
        // The department ids given as a list are stored joined by commas, and getTeacher4DeptId
        // matches 9 within that text.
        assertEquals("2,9", teachers.getDataList().get(0).getDeptId());
        assertEquals(1, teachers.getTeacher4DeptId("9").size());
        assertEquals("王老师", teachers.getTeacher4LoginId(200).getName());

        final StudentService students = StudentService.getInstance();
        StudentEntity student = new StudentEntity();
        student.setLoginId(100);
        student.setName("小明");
        student.setClassId(5);
        students.saveData(Collections.singletonList(student));
        await(() -> students.getStudent4ClassId(5).size() == 1);
        assertEquals("小明", students.getStudent4LoginId(100).getName());
        // getInfo4Name needs the whole name, so a prefix finds nothing, while getInfo4NameLike
        // matches it.
        assertNull(students.getInfo4Name("小"));
        assertEquals(1, students.getInfo4NameLike("小").size());

        GroupUserEntity member = new GroupUserEntity();
        member.setLoginId(100);
        member.setName("小明");
        member.setCommunityId("12");
        GroupUserEntity adviser = new GroupUserEntity();
        adviser.setLoginId(200);
        adviser.setCommunityId("12");
        GroupEntity club = new GroupEntity();
        club.setId(12);
        club.setCommunityId(12);
        club.setLoginId(1);
        club.setName("足球社");
        club.setStudents(Collections.singletonList(member));
        club.setTeachers(Collections.singletonList(adviser));
        final GroupService groups = GroupService.getInstance();
        groups.saveData(Collections.singletonList(club));
        // Polls for both the club row and its two members before any read.
        await(() -> groups.getDataList().size() == 1 && groups.getUserByGroupId(12).size() == 2);

        List<GroupUserEntity> users = groups.getUserByGroupId(12);
        // The student comes first and is not a teacher; the adviser added through setTeachers
        // follows, flagged as a teacher.
        assertFalse(users.get(0).isTeacher());
        assertTrue(users.get(1).isTeacher());
        // Each member carries the logged-in user's id, 1, not its own login id.
        assertEquals(1L, users.get(0).getCurLoginId());
        // For argument 2, getMyGroups returns an empty list, not null.
        assertEquals(Collections.emptyList(), groups.getMyGroups(2));
    }
}
