/*
 * Fills the shared jump-link repository from the template rows found under classpath /tpl/ when
 * this bean starts. Each row becomes a JumpLink saved by id, which JumpLinkService then reads.
 */
package com.mimetia.h5g.jmp.service;

import com.mimetia.h5g.jmp.aggr.JumpLink;
import com.mimetia.h5g.jmp.aggr.JumpLinkTemplate;
import com.mimetia.h5g.jmp.repo.JumpLinkRepository;

import java.util.ArrayList;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Component
public class JumpLinkTemplateService {
    final private Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private JumpLinkRepository jumpLinkRepository;

    /**
     * Later rows with the same id overwrite earlier ones, because save replaces by key.
     */
    public void createJumpLink(int id, String name, String text, int jumpButton, String param) {
        JumpLink jumpLink = new JumpLink();
        jumpLink.setId(id);
        jumpLink.setJumpButton(jumpButton);
        jumpLink.setName(name);
        jumpLink.setParam(param);
        jumpLink.setText(text);
        jumpLinkRepository.save(jumpLink);
    }

    /**
     * Runs once, after injection, so jumpLinkRepository is set before any save. Any exception is
     * only logged and startup continues. Links saved before the failure stay stored; rows after it
     * are never loaded.
     */
    @PostConstruct
    public void init() {
        try{
            StructWorker<JumpLinkTemplate> worker = WorkerUtil.newWorker("classpath:/tpl/",
                    JumpLinkTemplate.class);
            // worker.load receives ArrayList::new as the factory for the collection it returns.
            ArrayList<JumpLinkTemplate> items = worker.load(ArrayList::new);
            for(JumpLinkTemplate tpl : items) {
                createJumpLink(tpl.getId(), tpl.getName(), tpl.getText(), tpl.getJumpButton(), tpl.getParam());
            }
        }catch (Exception e){
            logger.error("update JumpLinkTemplate error", e);
        }
    }
}
