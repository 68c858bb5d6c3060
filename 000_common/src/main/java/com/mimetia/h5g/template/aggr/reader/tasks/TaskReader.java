/*
 * Loads tpl_task.xlsx into a TaskTemplates holder with the kept rows in sheet order and the lowest
 * and highest id among kept rows of mode 2.
 */
package com.mimetia.h5g.template.aggr.reader.tasks;

import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class TaskReader extends AbstractTemplateReader<TaskReader.TaskTemplates> {

    public TaskReader(Consumer<TaskTemplates> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_task.xlsx";
    }

    @Override
    public TaskTemplates doRead(File file) {
        // String.valueOf turns a null export into "null", so no null check is needed; trim lets "
        // noexport " match too, but the compare is case-sensitive.
        List<TaskTemplate> templates = rows(file, TaskTemplate.class).stream()
                .filter(row -> row.getId() != 0 && !"noexport".equals(String.valueOf(row.getExport()).trim())).collect(Collectors.toList());
        // Only rows that passed the filter count, so a noexport row of mode 2 does not widen the
        // range.
        List<Integer> growIds = templates.stream().filter(row -> row.getMode() == 2).map(TaskTemplate::getId).collect(Collectors.toList());
        // Example: mode-2 ids 7, 3 and 9 give min 3 and max 9.
        return new TaskTemplates(templates, growIds.stream().min(Integer::compare).orElse(0), growIds.stream().max(Integer::compare).orElse(0));
    }

    /** The loaded tasks, and the lowest and highest id of the growth tasks (mode 2; 0 if none). */
    public static class TaskTemplates {

        private final List<TaskTemplate> taskTemplates;

        private final int minGrowTplId;

        private final int maxGrowTplId;

        public TaskTemplates(List<TaskTemplate> taskTemplates, int minGrowTplId, int maxGrowTplId) {
            this.taskTemplates = taskTemplates;
            this.minGrowTplId = minGrowTplId;
            this.maxGrowTplId = maxGrowTplId;
        }

        public List<TaskTemplate> getTaskTemplates() {
            return taskTemplates;
        }

        public int getMinGrowTplId() {
            return minGrowTplId;
        }

        public int getMaxGrowTplId() {
            return maxGrowTplId;
        }
    }
}
