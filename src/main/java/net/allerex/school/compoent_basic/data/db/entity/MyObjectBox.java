/*
 * Defines the ObjectBox database model for nineteen entities and hands it to a store builder.
 * builder() first calls getModel(), which uses ModelBuilder to encode each entity, property,
 * relation and index as a byte array. It then registers each entity's companion EntityInfo
 * singleton so the store can create cursors and map properties. Each entity and property has a
 * numeric id plus a 64-bit uid, and these ids must agree with the companion classes. For example,
 * RightEntity_ uses entity id 15 and property ids 1 to 3.
 */
package net.allerex.school.compoent_basic.data.db.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Holds only static members and keeps no state, so each builder() call encodes the model again
 * from scratch.
 */
public class MyObjectBox {

    /** Call to start a BoxStoreBuilder. */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers each entity's EntityInfo singleton, which supplies its cursor factory, id
        // getter and property list; the nineteen calls follow the same order as the entity blocks
        // in getModel().
        builder.entity(GroupUserEntity_.__INSTANCE);
        builder.entity(RoleTypeEntity_.__INSTANCE);
        builder.entity(LoginUserEntity_.__INSTANCE);
        builder.entity(RoleEntity_.__INSTANCE);
        builder.entity(WorkMenuPosEntity_.__INSTANCE);
        builder.entity(StudentEntity_.__INSTANCE);
        builder.entity(GradeEntity_.__INSTANCE);
        builder.entity(CacheTimeEntity_.__INSTANCE);
        builder.entity(CourseEntity_.__INSTANCE);
        builder.entity(WorkBeachEntity_.__INSTANCE);
        builder.entity(DeptEntity_.__INSTANCE);
        builder.entity(RoleUserEntity_.__INSTANCE);
        builder.entity(WorkCategoryEntity_.__INSTANCE);
        builder.entity(TeacherEntity_.__INSTANCE);
        builder.entity(ClassesEntity_.__INSTANCE);
        builder.entity(SemesterEntity_.__INSTANCE);
        builder.entity(RightEntity_.__INSTANCE);
        builder.entity(FileEntity_.__INSTANCE);
        builder.entity(GroupEntity_.__INSTANCE);
        return builder;
    }

    /**
     * Every entity block follows one pattern: entity(name), its id and uid, lastPropertyId, entity
     * flags, one property() per field, then entityDone() before the next block begins.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId, lastIndexId and lastRelationId record the highest id of each kind used so
        // far, each with its uid, and any new entity, index or relation must take a higher id.
        // Entity id 25 with this uid is FileEntity below, so the next new entity would get 26.
        modelBuilder.lastEntityId(25, 9084813231079384635L);
        // Index id 2 with this uid is the index that RoleUserEntity's roleEntityId relation
        // declares below.
        modelBuilder.lastIndexId(2, 590948060539112183L);
        // No standalone relation appears in this model, but the counter stands at 4, so a new
        // relation would take id 5.
        modelBuilder.lastRelationId(4, 8002586798512714910L);

        // GroupUserEntity
        ModelBuilder.EntityBuilder groupUserEntityBuilder = modelBuilder.entity("GroupUserEntity");
        // Entity id 14 and its uid identify GroupUserEntity in the stored database, and the uid is
        // what the store matches on, so it must stay when the name changes. lastPropertyId(17, …)
        // must carry the id and uid of the highest property, here curLoginId.
        groupUserEntityBuilder.id(14, 1385706436407184732L).lastPropertyId(17,7613018194155912034L);
        // Entity flag 1 makes ObjectBox create instances through the no-argument constructor and
        // then set their fields, which is why RightEntity declares one.
        groupUserEntityBuilder.flags(1);
        // Type 6 is Long. Flag 1 (ID) marks the primary key; the store's native library takes no
        // NOT_NULL (4) on an id. Ids the server assigns carry 129 = 1 (ID) + 128 (ID_SELF_ASSIGNABLE).
        groupUserEntityBuilder.property("id", 6)
                .id(1, 4857012695864876963L).flags(1);
        // Type 5 is Int. Flag 4 (NOT_NULL) marks a field backed by a Java primitive, which can
        // never hold null.
        groupUserEntityBuilder.property("loginId", 5)
                .id(14, 7513016175336595602L).flags(4);
        groupUserEntityBuilder.property("classId", 5)
                .id(2, 4344972982036820525L).flags(4);
        // Type 9 is String. With no flags the value may be null, and a null String is then left
        // out when the object is stored.
        groupUserEntityBuilder.property("email", 9)
                .id(3, 6342398491655333213L);
        groupUserEntityBuilder.property("mtel", 9)
                .id(4, 7230891875699298989L);
        groupUserEntityBuilder.property("name", 9)
                .id(5, 1734069262595771579L);
        groupUserEntityBuilder.property("picSummary", 9)
                .id(6, 7151544096065777409L);
        groupUserEntityBuilder.property("shortNum", 9)
                .id(7, 8235443981408224764L);
        groupUserEntityBuilder.property("studentId", 9)
                .id(8, 7073256053475686313L);
        groupUserEntityBuilder.property("userId", 5)
                .id(9, 315844212266975567L).flags(4);
        groupUserEntityBuilder.property("subject", 9)
                .id(10, 1480605192975865098L);
        groupUserEntityBuilder.property("workId", 9)
                .id(11, 8421464848761980666L);
        // Type 1 is Bool, again flagged NOT_NULL because the field is primitive.
        groupUserEntityBuilder.property("isTeacher", 1)
                .id(16, 3205923657759267853L).flags(4);
        // Id 17 sits between 16 and 15: property ids need not follow declaration order, but each
        // id and uid must stay with its field.
        groupUserEntityBuilder.property("curLoginId", 6)
                .id(17, 7613018194155912034L).flags(4);
        // No property here uses ids 12 and 13; new properties take ids above lastPropertyId, so
        // these gaps are never filled again.
        groupUserEntityBuilder.property("communityId", 9)
                .id(15, 2888626673725667413L);
        // Closes the GroupUserEntity block; each block must end this way before
        // modelBuilder.entity() opens the next.
        groupUserEntityBuilder.entityDone();

        // RoleTypeEntity
        ModelBuilder.EntityBuilder roleTypeEntityBuilder = modelBuilder.entity("RoleTypeEntity");
        // RoleTypeEntity uses property ids 1 to 4 and lastPropertyId is 4, so a new field here
        // would get id 5.
        roleTypeEntityBuilder.id(13, 3191313252935104822L).lastPropertyId(4,3191394559022742742L);
        roleTypeEntityBuilder.flags(1);
        roleTypeEntityBuilder.property("id", 6)
                .id(1, 3438799187690673132L).flags(1);
        // Flag 2 (NON_PRIMITIVE_TYPE) marks a field of a wrapper type. Unlike flag 4, it allows
        // null, and a null value is then not stored.
        roleTypeEntityBuilder.property("roleId", 5)
                .id(2, 2799462385999359339L).flags(2);
        roleTypeEntityBuilder.property("roleType", 9)
                .id(3, 8004086126967361284L);
        roleTypeEntityBuilder.property("supType", 9)
                .id(4, 3191394559022742742L);
        roleTypeEntityBuilder.entityDone();

        // LoginUserEntity
        ModelBuilder.EntityBuilder loginUserEntityBuilder = modelBuilder.entity("LoginUserEntity");
        // LoginUserEntity's 24 properties use ids 1 to 26 except 9 and 13, so lastPropertyId is
        // 26.
        loginUserEntityBuilder.id(3,3887138144633749051L).lastPropertyId(26,3841072922776031338L);
        loginUserEntityBuilder.flags(1);
        // With plain flag 1, as on GroupUserEntity, the store hands out new ids itself; 129 also
        // lets put() store an object under a nonzero id it already carries.
        loginUserEntityBuilder.property("id", 6)
                .id(1, 1246462056017121780L).flags(129);
        loginUserEntityBuilder.property("token", 9)
                .id(2, 4280720415524656856L);
        loginUserEntityBuilder.property("userType", 9)
                .id(3, 4209409404017668604L);
        loginUserEntityBuilder.property("roleType", 9)
                .id(4, 1482587771804222965L);
        loginUserEntityBuilder.property("loginName", 9)
                .id(5, 8394640330454454101L);
        loginUserEntityBuilder.property("shoolName", 9)
                .id(6, 6565637726544068893L);
        // Boolean fields such as isMuilty use type 1 with NOT_NULL, while isFamily below is stored
        // as Int (type 5), not Bool.
        loginUserEntityBuilder.property("isMuilty", 1)
                .id(7, 6076497253571050567L).flags(4);
        loginUserEntityBuilder.property("status", 5)
                .id(14, 5430262186777366065L).flags(4);
        loginUserEntityBuilder.property("sid", 5)
                .id(8, 6821499277818038008L).flags(4);
        loginUserEntityBuilder.property("semesterId", 5)
                .id(10, 1804083553882173744L).flags(4);
        loginUserEntityBuilder.property("isFamily", 5)
                .id(11, 3645274946855451075L).flags(4);
        loginUserEntityBuilder.property("classId", 5)
                .id(12, 146031053341918568L).flags(4);
        // className has id 21 even though it is declared among the low ids; the order of
        // property() calls does not have to match the ids.
        loginUserEntityBuilder.property("className", 9)
                .id(21, 6893802376061175247L);
        loginUserEntityBuilder.property("picUrl", 9)
                .id(15, 6650024030298968745L);
        loginUserEntityBuilder.property("nickName", 9)
                .id(18, 3986657870761483886L);
        loginUserEntityBuilder.property("shortNum", 9)
                .id(19, 260487429012231143L);
        loginUserEntityBuilder.property("phone", 9)
                .id(20, 96651570109154916L);
        loginUserEntityBuilder.property("gradeId", 9)
                .id(24, 2665755734875298304L);
        loginUserEntityBuilder.property("masterId", 5)
                .id(22, 2079170985590304125L).flags(4);
        loginUserEntityBuilder.property("masterName", 9)
                .id(23, 4054316442778079319L);
        loginUserEntityBuilder.property("accessKeyId", 9)
                .id(16, 7906586730420489399L);
        loginUserEntityBuilder.property("accessKeySecret", 9)
                .id(17, 5915313698317351289L);
        loginUserEntityBuilder.property("isGradeLeader", 1)
                .id(25, 459619771391072048L).flags(4);
        loginUserEntityBuilder.property("gradeIds", 9)
                .id(26, 3841072922776031338L);
        loginUserEntityBuilder.entityDone();

        //RoleEntityBuilder
        ModelBuilder.EntityBuilder roleEntityBuilder = modelBuilder.entity("RoleEntity");
        // RoleEntity's highest property id is 5, but lastPropertyId is 7, so a new property here
        // must take id 8, not 6; ids 3, 6 and 7 stay unused.
        roleEntityBuilder.id(4,4514548496105849603L).lastPropertyId(7,4601557449350780414L);
        roleEntityBuilder.flags(1);
        roleEntityBuilder.property("id", 6)
                .id(1, 5610048565797357238L).flags(1);
        roleEntityBuilder.property("isLogin", 1)
                .id(2, 7017249882181035224L).flags(4);
        roleEntityBuilder.property("roleName", 9)
                .id(4, 8737276631180777444L);
        roleEntityBuilder.property("roleType", 9)
                .id(5, 5534699391956497517L);
        roleEntityBuilder.entityDone();

        //WorkMenuPosEntityBuilder
        ModelBuilder.EntityBuilder workMenuPosEntityBuilder = modelBuilder.entity("WorkMenuPosEntity");
        // In WorkMenuPosEntity, id 3 is unused and loginId, id 7, is the highest id and sets
        // lastPropertyId.
        workMenuPosEntityBuilder.id(23,9070468991846750576L).lastPropertyId(7,2402265192092005018L);
        workMenuPosEntityBuilder.flags(1);
        workMenuPosEntityBuilder.property("id", 6)
                .id(1, 7521900543826491544L).flags(1);
        workMenuPosEntityBuilder.property("position", 5)
                .id(2, 8526442348695039565L).flags(4);
        // loginId is a Long (type 6) here, unlike the Int loginId of GroupUserEntity and
        // StudentEntity; the declared type must match the entity's Java field.
        workMenuPosEntityBuilder.property("loginId", 6)
                .id(7, 2402265192092005018L).flags(4);
        workMenuPosEntityBuilder.property("category", 9)
                .id(4, 6737703422853378256L);
        workMenuPosEntityBuilder.property("flag", 9)
                .id(5, 6649761140743420208L);
        workMenuPosEntityBuilder.property("isSub", 1)
                .id(6, 5677801548675557854L).flags(4);
        workMenuPosEntityBuilder.entityDone();

        //StudentEntityBuilder
        ModelBuilder.EntityBuilder studentEntityBuilder = modelBuilder.entity("StudentEntity");
        // StudentEntity has entity id 1, the lowest in the model. Property ids 2 to 5 are unused,
        // and loginId (id 14) sets lastPropertyId.
        studentEntityBuilder.id(1,6115009144356151175L).lastPropertyId(14,8281182262904446405L);
        studentEntityBuilder.flags(1);
        studentEntityBuilder.property("id", 6)
                .id(1, 5800684211636051433L).flags(1);
        studentEntityBuilder.property("loginId", 5)
                .id(14, 8281182262904446405L).flags(4);
        studentEntityBuilder.property("studentId", 9)
                .id(6, 8618031825367421955L);
        studentEntityBuilder.property("name", 9)
                .id(7, 6674897106521239160L);
        studentEntityBuilder.property("mtel", 9)
                .id(8, 3080128443200460974L);
        studentEntityBuilder.property("email", 9)
                .id(9, 5258238892000148995L);
        // userId and classId take flag 2 rather than 4, so here they may be null, unlike the
        // NOT_NULL Int userId and classId of GroupUserEntity.
        studentEntityBuilder.property("userId", 5)
                .id(10, 4855801191923281290L).flags(2);
        studentEntityBuilder.property("classId", 5)
                .id(11, 3928430387394379523L).flags(2);
        studentEntityBuilder.property("picSummary", 9)
                .id(12, 1860018152363359014L);
        studentEntityBuilder.property("shortNum", 9)
                .id(13, 3918120523760585647L);
        studentEntityBuilder.entityDone();

        //GradeEntityBuilder
        ModelBuilder.EntityBuilder gradeEntityBuilder = modelBuilder.entity("GradeEntity");
        gradeEntityBuilder.id(9,6217149060970263290L).lastPropertyId(2,7861051143134680627L);
        gradeEntityBuilder.flags(1);
        // GradeEntity accepts ids supplied with the object (flag 129), as do LoginUser, Course,
        // Dept, RoleUser, Classes, Semester and Group. The other eleven entities use plain flag 1.
        gradeEntityBuilder.property("id", 6)
                .id(1, 8819481011226307620L).flags(129);
        gradeEntityBuilder.property("name", 9)
                .id(2, 7861051143134680627L);
        gradeEntityBuilder.entityDone();

        // CacheTimeEntityBuilder
        ModelBuilder.EntityBuilder cacheTimeEntityBuilder = modelBuilder.entity("CacheTimeEntity");
        // Every CacheTimeEntity field except id is a String, so none of them is flagged NOT_NULL.
        // Ids 1 to 14 are contiguous and end at lastPropertyId 14.
        cacheTimeEntityBuilder.id(12,1368777160522021413L).lastPropertyId(14,3524644418284845724L);
        cacheTimeEntityBuilder.flags(1);
        cacheTimeEntityBuilder.property("id", 6)
                .id(1, 8270575890649415505L).flags(1);
        cacheTimeEntityBuilder.property("basicdataTime", 9)
                .id(2, 473690624643112733L);
        cacheTimeEntityBuilder.property("classtableTime", 9)
                .id(3, 8734044923956530222L);
        cacheTimeEntityBuilder.property("communityTime", 9)
                .id(4, 8940732666675161954L);
        cacheTimeEntityBuilder.property("courseinfoTime", 9)
                .id(5, 2997378219269568626L);
        cacheTimeEntityBuilder.property("departmentTime", 9)
                .id(6, 7176990455556731526L);
        cacheTimeEntityBuilder.property("equipmentTime", 9)
                .id(7, 5548868182926310527L);
        cacheTimeEntityBuilder.property("faultTime", 9)
                .id(8, 2048990669535417159L);
        cacheTimeEntityBuilder.property("gradeTime", 9)
                .id(9, 9043547187641356528L);
        cacheTimeEntityBuilder.property("placeTime", 9)
                .id(10, 8977532236210603019L);
        cacheTimeEntityBuilder.property("semesterTime", 9)
                .id(11, 3167774710890486582L);
        cacheTimeEntityBuilder.property("servicemanTime", 9)
                .id(12, 2908368796407442779L);
        cacheTimeEntityBuilder.property("teacherTime", 9)
                .id(13, 793462146877468552L);
        cacheTimeEntityBuilder.property("roleId", 9)
                .id(14, 3524644418284845724L);
        cacheTimeEntityBuilder.entityDone();


        //CourseEntityBuilder
        ModelBuilder.EntityBuilder courseEntityBuilder = modelBuilder.entity("CourseEntity");
        courseEntityBuilder.id(7,7247989571441911043L).lastPropertyId(4,364405490779916274L);
        courseEntityBuilder.flags(1);
        courseEntityBuilder.property("id", 6)
                .id(1, 1909027081698095427L).flags(129);
        courseEntityBuilder.property("course", 9)
                .id(2, 4703228023979947937L);
        courseEntityBuilder.property("ctype", 9)
                .id(3, 456169333278393242L);
        // CourseEntity stores loginId as a String (type 9), while the other entities store it as
        // Int or Long.
        courseEntityBuilder.property("loginId", 9)
                .id(4, 364405490779916274L);
        courseEntityBuilder.entityDone();


        //WorkBeachEntityBuilder
        ModelBuilder.EntityBuilder workBeachEntityBuilder = modelBuilder.entity("WorkBeachEntity");
        // In WorkBeachEntity, ids 6 and 7 are unused and loginId (id 8) is the last property id.
        workBeachEntityBuilder.id(21,7066524210303111446L).lastPropertyId(8,2988229059305421463L);
        workBeachEntityBuilder.flags(1);
        workBeachEntityBuilder.property("id", 6)
                .id(1, 5834807933510767860L).flags(1);
        workBeachEntityBuilder.property("flag", 9)
                .id(2, 5263495806849261330L);
        workBeachEntityBuilder.property("imgUrl", 9)
                .id(3, 4498279713205962094L);
        workBeachEntityBuilder.property("name", 9)
                .id(4, 5080081059469649087L);
        workBeachEntityBuilder.property("url", 9)
                .id(5, 6185049136001141717L);
        workBeachEntityBuilder.property("loginId", 6)
                .id(8, 2988229059305421463L).flags(4);
        workBeachEntityBuilder.entityDone();


        //DeptEntityBuilder
        ModelBuilder.EntityBuilder deptEntityBuilder = modelBuilder.entity("DeptEntity");
        // DeptEntity shares its relation, updateTime and sortorderno fields with ClassesEntity;
        // relation and sortorderno are primitive Ints flagged NOT_NULL.
        deptEntityBuilder.id(8,2799509859581504978L).lastPropertyId(6,4019278294259602393L);
        deptEntityBuilder.flags(1);
        deptEntityBuilder.property("id", 6)
                .id(1, 7768773132545140844L).flags(129);
        deptEntityBuilder.property("name", 9)
                .id(2, 8880397224073966530L);
        deptEntityBuilder.property("picsummary", 9)
                .id(3, 4076869296819495153L);
        deptEntityBuilder.property("relation", 5)
                .id(4, 3664253541474594017L).flags(4);
        deptEntityBuilder.property("updateTime", 9)
                .id(5, 8846818120703701381L);
        deptEntityBuilder.property("sortorderno", 5)
                .id(6, 4019278294259602393L).flags(4);
        deptEntityBuilder.entityDone();

        //RoleUserEntityBuilder
        ModelBuilder.EntityBuilder roleUserEntityBuilder = modelBuilder.entity("RoleUserEntity");
        // In RoleUserEntity, ids 6 and 8 are unused and roleType, id 12, sets lastPropertyId.
        roleUserEntityBuilder.id(5,3884690259915916533L).lastPropertyId(12,6890923506974742233L);
        roleUserEntityBuilder.flags(1);
        roleUserEntityBuilder.property("className", 9)
                .id(1, 5011447523442788954L);
        // The key property does not have to be property id 1; here it is id 2, while className
        // holds id 1. Flag bit 1 (ID) is what marks the key.
        roleUserEntityBuilder.property("id", 6)
                .id(2, 4260647765938510755L).flags(129);
        roleUserEntityBuilder.property("isLogin", 1)
                .id(3, 4529162629941897478L).flags(4);
        roleUserEntityBuilder.property("name", 9)
                .id(4, 9142122307495523540L);
        roleUserEntityBuilder.property("picUrl", 9)
                .id(5, 3130506212070970254L);
        roleUserEntityBuilder.property("shoolName", 9)
                .id(9, 2592701563482989298L);
        roleUserEntityBuilder.property("status", 5)
                .id(10, 4493069409856555843L).flags(4);
        roleUserEntityBuilder.property("sid", 5)
                .id(11, 2643085153209378596L).flags(4);
        roleUserEntityBuilder.property("roleType", 9)
                .id(12, 6890923506974742233L);
        // A to-one relation: type 11 (Relation) stores the target RoleEntity's id in roleEntityId,
        // and "roleEntity" names the relation field. Flags 1548 = 1024 (VIRTUAL) + 512
        // (INDEX_PARTIAL_SKIP_ZERO) + 8 (INDEXED) + 4 (NOT_NULL). So the id field has no Java
        // counterpart, an unset target (0) stays out of the index, and the index is id 2, the one
        // lastIndexId tracks.
        roleUserEntityBuilder.property("roleEntityId", "RoleEntity", "roleEntity", 11)
                .id(7, 5927030215913891411L).flags(1548).indexId(2, 590948060539112183L);
        roleUserEntityBuilder.entityDone();

        //WorkCategoryEntityBuilder
        ModelBuilder.EntityBuilder workCategoryEntityBuilder = modelBuilder.entity("WorkCategoryEntity");
        // In WorkCategoryEntity, id 4 is unused and loginId (id 6) is the highest id.
        workCategoryEntityBuilder.id(22,6937520227131543846L).lastPropertyId(6,6520450521800959769L);
        workCategoryEntityBuilder.flags(1);
        workCategoryEntityBuilder.property("id", 6)
                .id(1, 8717568505003854594L).flags(1);
        workCategoryEntityBuilder.property("category", 9)
                .id(2, 949283533067167492L);
        workCategoryEntityBuilder.property("flags", 9)
                .id(3, 4386075791443262659L);
        workCategoryEntityBuilder.property("loginId", 6)
                .id(6, 6520450521800959769L).flags(4);
        workCategoryEntityBuilder.property("position", 5)
                .id(5, 3185346525148760161L).flags(4);
        workCategoryEntityBuilder.entityDone();

        //TeacherEntityBuilder
        ModelBuilder.EntityBuilder teacherEntityBuilder = modelBuilder.entity("TeacherEntity");
        // In TeacherEntity, ids 8 and 11 are unused and curLoginId (id 15) is the last property
        // id. That curLoginId is a String, while GroupUserEntity's curLoginId is a Long.
        teacherEntityBuilder.id(2,4290462034521784817L).lastPropertyId(15,8871538788200328970L);
        teacherEntityBuilder.flags(1);
        teacherEntityBuilder.property("id", 6)
                .id(1, 5709910700678980847L).flags(1);
        teacherEntityBuilder.property("loginId", 5)
                .id(13, 1641329260462491046L).flags(4);
        teacherEntityBuilder.property("curLoginId", 9)
                .id(15, 8871538788200328970L);
        teacherEntityBuilder.property("workId", 9)
                .id(2, 4199652738053831721L);
        teacherEntityBuilder.property("name", 9)
                .id(3, 3763801553712757647L);
        teacherEntityBuilder.property("mtel", 9)
                .id(4, 8103281784165216650L);
        teacherEntityBuilder.property("email", 9)
                .id(5, 1349633084125971373L);
        // userId takes flag 2, so it may be null here, as in StudentEntity.
        teacherEntityBuilder.property("userId", 5)
                .id(6, 83660485761914144L).flags(2);
        teacherEntityBuilder.property("picSummary", 9)
                .id(7, 149560854520136178L);
        teacherEntityBuilder.property("shortNum", 9)
                .id(9, 2637424129606943130L);
        teacherEntityBuilder.property("communityId", 9)
                .id(14, 3218428526632143323L);
        teacherEntityBuilder.property("deptId", 9)
                .id(12, 3385147290019182208L);
        teacherEntityBuilder.property("subject", 9)
                .id(10, 5498593386688278786L);
        teacherEntityBuilder.entityDone();

        //ClassesEntityBuilder
        ModelBuilder.EntityBuilder classesEntityBuilder = modelBuilder.entity("ClassesEntity");
        // ClassesEntity uses contiguous ids 1 to 8; gid, relation and sortorderno are primitive
        // Ints.
        classesEntityBuilder.id(6,3438605496940029803L).lastPropertyId(8,4708408446878344152L);
        classesEntityBuilder.flags(1);
        classesEntityBuilder.property("id", 6)
                .id(1, 8000485529682602491L).flags(129);
        classesEntityBuilder.property("classname", 9)
                .id(2, 5829265780210705218L);
        classesEntityBuilder.property("classnum", 9)
                .id(3, 2188597199561078655L);
        classesEntityBuilder.property("gid", 5)
                .id(4, 6563460737893179380L).flags(4);
        classesEntityBuilder.property("picsummary", 9)
                .id(5, 4224405827103895929L);
        classesEntityBuilder.property("relation", 5)
                .id(6, 8350244522525855861L).flags(4);
        classesEntityBuilder.property("updateTime", 9)
                .id(7, 5556800050921414355L);
        classesEntityBuilder.property("sortorderno", 5)
                .id(8, 4708408446878344152L).flags(4);
        classesEntityBuilder.entityDone();



        //SemesterEntityBuilder
        ModelBuilder.EntityBuilder semesterEntityBuilder = modelBuilder.entity("SemesterEntity");
        // SemesterEntity has the same two-field layout as GradeEntity: a self-assignable Long id
        // and a String name.
        semesterEntityBuilder.id(11,4859904807899885789L).lastPropertyId(2,7927128166256730208L);
        semesterEntityBuilder.flags(1);
        semesterEntityBuilder.property("id", 6)
                .id(1, 354180066202197006L).flags(129);
        semesterEntityBuilder.property("name", 9)
                .id(2, 7927128166256730208L);
        semesterEntityBuilder.entityDone();

        //RightEntity
        ModelBuilder.EntityBuilder rightEntityBuilder = modelBuilder.entity("RightEntity");
        // Entity id 15 and property ids 1 to 3 must match RightEntity_'s __ENTITY_ID and the ids
        // passed to its Property constructors; changing only one side breaks the mapping between
        // stored data and fields.
        rightEntityBuilder.id(15, 6432507231707120592L).lastPropertyId(3, 2360739747999729092L);
        rightEntityBuilder.flags(1);
        rightEntityBuilder.property("id", 6)
                .id(1, 1050720814732101984L).flags(1);
        rightEntityBuilder.property("rightCode", 9)
                .id(2, 6965377623096359520L);
        rightEntityBuilder.property("roleType", 9)
                .id(3, 2360739747999729092L);
        rightEntityBuilder.entityDone();

        //FileEntity
        ModelBuilder.EntityBuilder fileEntityBuilder = modelBuilder.entity("FileEntity");
        // FileEntity has ten String fields on ids 2 to 11 after the key. Because it has the
        // highest entity id, its uid is the one repeated in lastEntityId.
        fileEntityBuilder.id(25,9084813231079384635L).lastPropertyId(11,6742672690543168793L);
        fileEntityBuilder.flags(1);
        fileEntityBuilder.property("id", 6)
        .id(1, 4209801035776879099L).flags(1);
        fileEntityBuilder.property("file_name", 9)
        .id(2, 2681244154857034587L);
        fileEntityBuilder.property("theme_name", 9)
        .id(3, 3428701897877553606L);
        fileEntityBuilder.property("theme_id", 9)
        .id(4, 1017370159089469027L);
        fileEntityBuilder.property("file_path", 9)
        .id(5, 4603357576486993288L);
        fileEntityBuilder.property("record_date", 9)
        .id(6, 7393954049299278079L);
        fileEntityBuilder.property("file_stuid", 9)
        .id(7, 5328530281932481189L);
        fileEntityBuilder.property("file_need_check", 9)
        .id(8, 8729960548775445013L);
        fileEntityBuilder.property("file_time", 9)
        .id(9, 5682713183268422827L);
        fileEntityBuilder.property("file_type", 9)
        .id(10, 5378831788911884300L);
        fileEntityBuilder.property("file_image", 9)
        .id(11, 6742672690543168793L);
        fileEntityBuilder.entityDone();

        //GroupEntity
        ModelBuilder.EntityBuilder groupEntityBuilder = modelBuilder.entity("GroupEntity");
        // In GroupEntity, ids 5 and 6 are unused and publishCourseId (id 10) sets lastPropertyId.
        groupEntityBuilder.id(10,8997969159734803761L).lastPropertyId(10,7974362430783321553L);
        groupEntityBuilder.flags(1);
        groupEntityBuilder.property("id", 6)
        .id(1, 3449703178720055077L).flags(129);
        groupEntityBuilder.property("communityId", 5)
        .id(7, 6712020775806559893L).flags(4);
        groupEntityBuilder.property("loginId", 5)
        .id(8, 623128859206603678L).flags(4);
        groupEntityBuilder.property("name", 9)
                .id(2, 290624426496134886L);
        groupEntityBuilder.property("relation", 5)
        .id(3, 2402808738723676342L).flags(4);
        groupEntityBuilder.property("updateTime", 9)
        .id(4, 4022110536713321634L);
        // course is a Bool (type 1) here, while CourseEntity's course is a String.
        groupEntityBuilder.property("course", 1)
                .id(9, 7464793486885111098L).flags(4);
        groupEntityBuilder.property("publishCourseId", 5)
        .id(10, 7974362430783321553L).flags(4);
        groupEntityBuilder.entityDone();

        // Turns all the entity blocks into the byte array that builder() passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
