package net.allerex.school.morning.bean;

import java.util.List;

/**
 * Morning checks to store, one card for each class checked; a class checked again that day is
 * replaced.
 */
public class MorningPublishParameter {
    public List<ClassRoutineResponse.RoutineCard> routineCards;
}
