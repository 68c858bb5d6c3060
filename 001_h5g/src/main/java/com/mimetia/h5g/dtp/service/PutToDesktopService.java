/*
 * Tracks for each member whether the put-to-desktop task is done and pays its reward once. Both
 * methods run their repository work inside ProcessExecuter.execute. queryAndCreatePutToDesktop
 * lazily creates the record. compleate must come after it, because compleate dereferences the
 * looked-up record without a null check. Only the call that flips done from false to true goes on
 * to DTPProcesser for the reward.
 */
package com.mimetia.h5g.dtp.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.dtp.aggr.PutToDesktop;
import com.mimetia.h5g.dtp.msg.DTPProcesser;
import com.mimetia.h5g.dtp.repo.PutToDesktopRepository;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PutToDesktopService {

    private PutToDesktopRepository putToDesktopRepository;

    /**
     * This dependency is field-injected while the repository is constructor-injected. compleate
     * checks it for null and returns an empty list when it is absent.
     */
    @Autowired
    private DTPProcesser dtpProcesser;

    @Autowired
    public PutToDesktopService(PutToDesktopRepository putToDesktopRepository) {
        this.putToDesktopRepository = putToDesktopRepository;
    }

    /**
     * Returns the member's existing record, or creates one with only the member id set, stores it
     * with put and returns it.
     */
    public PutToDesktop queryAndCreatePutToDesktop(Long memberId) {
        return ProcessExecuter.execute(() -> {
            PutToDesktop putToDesktop = putToDesktopRepository.findById(memberId);
            if (putToDesktop == null) {
                putToDesktop = new PutToDesktop();
                putToDesktop.setMemberId(memberId);
                putToDesktopRepository.put(putToDesktop);
            }
            return putToDesktop;
        });
    }

    /**
     * Takes a global id and maps it to the member id for the lookup. Returns the reward list on
     * the first completion, an empty list when no processor is wired, and null when the record was
     * already done.
     */
    public List<RewardVo> compleate(Long globalId) {
        boolean success = ProcessExecuter.execute(() -> {
            PutToDesktop putToDesktop = putToDesktopRepository.findById(IdUtils.memberId(globalId));
            if (!putToDesktop.isDone()) {
                putToDesktop.setDone(true);
                putToDesktopRepository.update(putToDesktop);
                return true;
            }
            return false;
        });
        if (success) {
            if (dtpProcesser != null) {
                return dtpProcesser.compleate(globalId);
            }
            return new ArrayList<>();
        }
        // TODO抛出异常或者返回前端错误代码
        return null;
    }


}
