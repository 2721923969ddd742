/*
 * Stores course records shared among login users through a comma-separated list of user ids in
 * each course's loginId. Both saveData and getDataList read the current user's id from
 * LoginUserSer. saveData merges that id into the list already stored for each course before
 * writing it. getDataList returns only courses whose list holds the id as a whole entry.
 */
package net.allerex.school.compoent_basic.data.db.service;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.BoxService;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.school.compoent_basic.data.db.entity.CourseEntity_;
import net.allerex.school.compoent_basic.utils.CollUtils;
import net.allerex.school.compoent_basic.utils.StringUtils;

public class CourseService extends BaseService<CourseEntity>
{
    private static volatile CourseService instance;
    private BoxService<CourseEntity> serBoxService;

    private CourseService()
    {
        serBoxService = new BoxService<CourseEntity>(CourseEntity.class);
    }

    public static CourseService getInstance()
    {
        if (instance == null)
        {
            synchronized (CourseService.class)
            {
                if (instance == null)
                {
                    instance = new CourseService();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(List<CourseEntity> data)
    {
        // When CollUtils.isNull accepts the input nothing is written, and no existing course is
        // ever removed here.
        if (CollUtils.isNull(data))
        {
            return;
        }
        long currentId=LoginUserSer.getInstance().get().getId();
        for (CourseEntity courseEntity : data){
            // The stored copy is read before the put because the incoming record's loginId is
            // about to be replaced by the merged list.
            CourseEntity tmp=getCourseById(courseEntity.getId());
            if (tmp!=null){
                //判断loginId中有无当前登陆用户的id
                String loginIdStr=tmp.getLoginId();
                // With current user 9: stored "5,7" becomes "5,7,9" and stored "5,9" stays as is.
                // Stored "7" becomes "7,9", and stored "9" or a missing value becomes "9".
                if (!StringUtils.isNull(loginIdStr)&&loginIdStr.contains(",")) {
                    String[] loginIds=loginIdStr.split(",");
                    boolean hasCurrentLoginId=false;
                    for (String loginId:loginIds){
                        if (currentId == Integer.parseInt(loginId)) {
                            hasCurrentLoginId = true;
                            break;
                        }
                    }
                    if (!hasCurrentLoginId) {
                        courseEntity.setLoginId(loginIdStr + "," + currentId);
                    } else {
                        courseEntity.setLoginId(loginIdStr);
                    }
                }else if ( !StringUtils.isNull(loginIdStr)&&!loginIdStr.equals(""+currentId)){
                    courseEntity.setLoginId(loginIdStr+","+currentId);
                }else{
                    courseEntity.setLoginId(""+currentId);
                }
            }else{
                // A course that is not stored yet starts with only the current user's id.
                courseEntity.setLoginId(""+currentId);
            }
            serBoxService.put(courseEntity);
        }
    }

    @Override
    public List<CourseEntity> getDataList()
    {
        long currentId=LoginUserSer.getInstance().get().getId();
        QueryBuilder<CourseEntity> builder = serBoxService.getQueryBuilder();
        // Returns only courses whose loginId list contains the current user id.
        builder.contains(CourseEntity_.loginId,currentId+"");
        List<CourseEntity> found = serBoxService.queryData(builder);
        if (found == null)
        {
            return null;
        }
        List<CourseEntity> result = new ArrayList<CourseEntity>();
        for (CourseEntity course : found)
        {
            String loginIdStr = course.getLoginId();
            if (loginIdStr == null)
            {
                continue;
            }
            // The contains query matches substrings, so user 1 would also match "11,21". Splitting
            // keeps only courses that list the id as a full entry.
            for (String loginId : loginIdStr.split(","))
            {
                if (loginId.equals("" + currentId))
                {
                    result.add(course);
                    break;
                }
            }
        }
        return result;
    }

    public CourseEntity getCourseById(long id){
        return serBoxService.get(id);
    }


    public void removeAll(){
        serBoxService.removeAll();
    }
}
