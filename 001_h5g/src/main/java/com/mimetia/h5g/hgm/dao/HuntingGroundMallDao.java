package com.mimetia.h5g.hgm.dao;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMall;
import com.mimetia.h5g.hgm.dto.HgmLogsDTO;

/**
 * 狩猎场商城数据访问接口
 */
public interface HuntingGroundMallDao {

    /**
     * 插入
     */
    boolean insert(HuntingGroundMall entity);

    /**
     * 根据id查找
     */
    HuntingGroundMall findById(Long id);

    /**
     * 更新
     */
    HuntingGroundMall update(HuntingGroundMall entity);

    /**
     * 保存日志
     */
    void saveLog(HgmLogsDTO hgmLogsDTO);
}
