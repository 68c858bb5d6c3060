/*
 * Maps each LotteryRewardArchiveBean of tpl_lotteryReward.xlsx by id, in sheet order, leaving out
 * id 0; the map goes to the executor only when TemplateMonitorService reads the file without an
 * exception.
 */
package com.mimetia.h5g.template.aggr.reader;

import com.mimetia.h5g.template.aggr.bean.LotteryRewardArchiveBean;
import com.mimetia.h5g.template.aggr.framework.AbstractTemplateReader;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class LotteryRewardArchivesReader extends AbstractTemplateReader<Map<Integer, LotteryRewardArchiveBean>> {

    public LotteryRewardArchivesReader(Consumer<Map<Integer, LotteryRewardArchiveBean>> executor) {
        super(executor);
    }

    @Override
    public String getFileName() {
        return "tpl_lotteryReward.xlsx";
    }

    @Override
    public Map<Integer, LotteryRewardArchiveBean> doRead(File file) {
        return byId(rows(file, LotteryRewardArchiveBean.class), LotteryRewardArchiveBean::getId);
    }
}
