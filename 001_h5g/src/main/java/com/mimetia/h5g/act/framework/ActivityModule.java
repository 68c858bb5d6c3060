/*
 * Declares what an activity module exposes: its type and initialisation, playing one activity or
 * only its pay step for a member, playing all activities of a type, and listing or checking
 * activities per member, group or type. Member ids are Long for playing and String for lookups.
 */
package com.mimetia.h5g.act.framework;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.ActivityInfoNew;

import java.util.List;

public interface ActivityModule {

    int moduleType();

    void initialize();

    ActivityResult playActivity(Long memberId, int activityId, String[] param);

    ActivityPayResult playActivityPayPoint(Long memberId, int activityId);

    List<ActivityResult> playActivityWithType(Long memberId, String type);

    List<Integer> getAvailableActivityList(String memberId);

    List<Integer> getCustomAvailableActivityList(String memberId, String group);

    List<ActivityInfoNew> getActivityInfoNew(UserActivityBean user, String[] str);

    int[] checkActivityConditions(String memberId, String group, boolean logic);

    List<Integer> getActivityListWithType(String memberId, String type);
}
