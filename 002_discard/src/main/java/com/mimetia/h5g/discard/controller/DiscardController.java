/*
 * Exposes the cleanup over HTTP: each mapping forwards straight to ExecuteService and returns its
 * result or a fixed string, with no logic of its own. The create, delete and ladder endpoints turn
 * the service's boolean into "success" or "running", while the mock, async and Redis delete
 * endpoints answer "success" once the service call returns.
 */
package com.mimetia.h5g.discard.controller;

import com.mimetia.h5g.discard.execute.ExecuteService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DiscardController {

    @Autowired
    private ExecuteService executeService;

    /**
     * No HTTP method is set on these mappings, so any method reaches them; the returned objects
     * are serialised by Spring.
     */
    @RequestMapping("/totalTime")
    @ResponseBody
    public Object totalTime() {
        return executeService.getTotalTime();
    }

    @RequestMapping("/status")
    @ResponseBody
    public Object status() {
        return executeService.status();
    }

    @RequestMapping("/threadPoolInfo")
    @ResponseBody
    public Object threadPoolInfo() {
        return executeService.threadPoolInfo();
    }

    @RequestMapping("/pools")
    public List<Map<String, Object>> pools() throws Exception {
        return executeService.pools();
    }

    /**
     * A false result from the service is reported as "running"; no other detail is returned.
     */
    @RequestMapping("/createList")
    public String createList() throws Exception {
        boolean result = executeService.onlineExecuteCreateList();
        return result ? "success" : "running";
    }

    @RequestMapping("/getTableName")
    public String getTableName() throws Exception {
        return executeService.getdTableName();
    }


    /**
     * table comes from the request parameter of that name, is null when the request omits it, and
     * is passed on without checks.
     */
    @RequestMapping("/deleteList")
    public String deleteList(String table) throws Exception {
        boolean result = executeService.onlineExecuteDeleteList(table);
        return result ? "success" : "running";
    }

    @RequestMapping("/ladderExecute")
    public Object ladderExecute(String table) {
        boolean result = executeService.ladderExecute(table);
        return result ? "success" : "running";
    }
    @RequestMapping("/mockAsynDeleteData")
    public Object mockAsynDeleteData() {
        executeService.mockAsynDeleteData();


        return "success";
    }

    @RequestMapping("/asynDelete")
    public Object asynDelete() throws InterruptedException {
        executeService.asyncDelete();

        return "success";
    }

    @RequestMapping("/redisDelete")
    public Object redisDelete() throws IOException {
        executeService.redisDelete();

        return "success";
    }

}
