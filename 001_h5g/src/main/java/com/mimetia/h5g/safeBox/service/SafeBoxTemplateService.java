/*
 * Builds the safe-box activity configuration from template tables under classpath:/tpl/ and hands
 * it to SafeBoxService. init reads the main table first and keeps only its first row, which
 * supplies the id, the start and end days and the pipe-separated gold requirements. It then adds
 * the picture, task, front and back rows to the same SafeBoxInfo. Front rows get their reward item
 * from getReward, which looks the id up in TemplateService's archive bean maps. Any exception
 * aborts the whole load with a warning, so the info is published only when every table parsed;
 * main repeats the load outside Spring and prints it, without rewards.
 */
package com.mimetia.h5g.safeBox.service;

import com.mimetia.h5g.safeBox.aggr.BackInfo;
import com.mimetia.h5g.safeBox.aggr.FrontInfo;
import com.mimetia.h5g.safeBox.aggr.PicInfo;
import com.mimetia.h5g.safeBox.aggr.SafeBoxInfo;
import com.mimetia.h5g.safeBox.aggr.SafeBoxTaskInfo;
import com.mimetia.h5g.safeBox.temp.BackTemp;
import com.mimetia.h5g.safeBox.temp.FrontTemp;
import com.mimetia.h5g.safeBox.temp.MainTemp;
import com.mimetia.h5g.safeBox.temp.PicTemp;
import com.mimetia.h5g.safeBox.temp.TaskTemp;
import com.mimetia.h5g.template.aggr.bean.CharacterArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.PropArchiveBean;
import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponChipArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WeaponSkinArchiveBean;
import com.mimetia.h5g.template.aggr.bean.WingArchiveBean;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.struct.core.StructWorker;
import org.struct.util.WorkerUtil;

@Service
public class SafeBoxTemplateService {

  Logger logger = LoggerFactory.getLogger(this.getClass());
  /**
   * FastDateFormat is thread-safe, so one static instance is shared; each eight-digit yyyyMMdd
   * value parses to the start of that day in the JVM's default time zone, as epoch milliseconds.
   */
  private static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

  /**
   * Receives the finished SafeBoxInfo at the end of init.
   */
  @Autowired
  private SafeBoxService safeBoxService;

  /**
   * Source of the archive bean maps that getReward reads, so its maps must be filled before init
   * runs.
   */
  @Autowired
  private TemplateService templateService;

  /**
   * Nothing here schedules this call; whoever calls it must do so after TemplateService has
   * loaded, because front rewards are resolved during the load.
   */
  public void init() {
    try {
      // 加载mainTemp
      StructWorker<MainTemp> worker = WorkerUtil.newWorker("classpath:/tpl/", MainTemp.class);
      ArrayList<MainTemp> mainTemps = worker.load(ArrayList::new);
      // With no main row, nothing is published and the service keeps whatever SafeBoxInfo it
      // already had.
      if (mainTemps.isEmpty()) {
        logger.warn("SafeBoxTemplateService init error,mainTemps is empty");
        return;
      }
      // Only the first row is used; any further rows in the main table are ignored.
      MainTemp mainTemp = mainTemps.get(0);
      SafeBoxInfo safeBoxInfo = new SafeBoxInfo();
      safeBoxInfo.setId(mainTemp.getId());
      // Appending "" turns the stored value into text for the parser; a malformed day throws
      // ParseException, which the catch below turns into an aborted load.
      safeBoxInfo.setStartTime(DAY_FORMAT.parse(mainTemp.getStartTime() + "").getTime());
      safeBoxInfo.setEndTime(DAY_FORMAT.parse(mainTemp.getEndTime() + "").getTime());

      // split takes a regex, so the pipe must be escaped; "100|200|300" becomes keys 1, 2 and 3
      // mapped to 100, 200 and 300, one-based by position.
      String[] requireGolds = mainTemp.getRequireGolds().split("\\|");
      for (int i = 0; i < requireGolds.length; i++) {
        safeBoxInfo.getRequireGolds().put(i + 1, Integer.parseInt(requireGolds[i]));
      }
      // 加载picTemp
      StructWorker<PicTemp> picWorker = WorkerUtil.newWorker("classpath:/tpl/", PicTemp.class);
      ArrayList<PicTemp> picTemps = picWorker.load(ArrayList::new);
      for (PicTemp picTemp : picTemps) {
        PicInfo picInfo = new PicInfo();
        picInfo.setId(picTemp.getId());
        picInfo.setStartTime(DAY_FORMAT.parse(picTemp.getStartTime() + "").getTime());
        picInfo.setEndTime(DAY_FORMAT.parse(picTemp.getEndTime() + "").getTime());

        String[] pics = picTemp.getPics().split("\\|");
        // Arrays.asList returns a fixed-size list backed by the split array, so adding to or
        // removing from these pics later throws UnsupportedOperationException.
        picInfo.setPics(Arrays.asList(pics));
        safeBoxInfo.getPicInfos().add(picInfo);
      }
      // 加载taskTemp
      StructWorker<TaskTemp> taskWorker = WorkerUtil.newWorker("classpath:/tpl/", TaskTemp.class);
      ArrayList<TaskTemp> taskTemps = taskWorker.load(ArrayList::new);
      for (TaskTemp taskTemp : taskTemps) {
        SafeBoxTaskInfo safeBoxTaskInfo = new SafeBoxTaskInfo(taskTemp);
        // Tasks are keyed by id, so a later row with a duplicate id replaces the earlier one.
        safeBoxInfo.getTaskInfoMap().put(safeBoxTaskInfo.getId(), safeBoxTaskInfo);
      }
      // 加载frontTemp
      StructWorker<FrontTemp> frontWorker = WorkerUtil.newWorker("classpath:/tpl/", FrontTemp.class);
      ArrayList<FrontTemp> frontTemps = frontWorker.load(ArrayList::new);
      for (FrontTemp frontTemp : frontTemps) {
        FrontInfo frontInfo = new FrontInfo(frontTemp);
        String[] locations = frontTemp.getLocations().split("\\|");
        // "3|7" becomes [3, 7]; an empty or non-numeric part throws NumberFormatException and
        // aborts the load.
        frontInfo.setLocations(Arrays.stream(locations).map(k -> Integer.parseInt(k)).collect(Collectors.toList()));
        // The item is null when the type is not 1 to 8 or the lookup throws, since getReward
        // swallows both cases.
        frontInfo.setItem(getReward(frontTemp.getType(), frontTemp.getTid(), frontTemp.getAmount()));
        safeBoxInfo.getFrontInfoMap().put(frontInfo.getId(), frontInfo);
      }
      // 加载backTemp
      StructWorker<BackTemp> backWorker = WorkerUtil.newWorker("classpath:/tpl/", BackTemp.class);
      ArrayList<BackTemp> backTemps = backWorker.load(ArrayList::new);
      for (BackTemp backTemp : backTemps) {
        BackInfo backInfo = new BackInfo(backTemp);
        String[] locations = backTemp.getLocations().split("\\|");
        backInfo.setLocations(Arrays.stream(locations).map(k -> Integer.parseInt(k)).collect(Collectors.toList()));
        safeBoxInfo.getBackInfoMap().put(backInfo.getId(), backInfo);
      }
      // Reached only if all five tables loaded without an exception; a partially built SafeBoxInfo
      // is never handed over.
      safeBoxService.setSafeBoxInfo(safeBoxInfo);
    } catch (Exception e) {
      // Every failure is logged and swallowed, so startup continues without the safe-box data
      // rather than failing.
      logger.warn("SafeBoxTemplateService init error", e);
    }

  }

  /**
   * Maps a reward type code to the matching RewardVo factory, using the archive bean looked up by
   * id and the given amount. Returns null for an unknown type or when building the reward throws.
   */
  public RewardVo getReward(int kind, int id, int number) {
    RewardVo reward = null;
    try {
      if (kind == 1) {
        reward = RewardVo.ofWeapon(templateService.getWeaponArchiveBeanMap().get(id), number);
      } else if (kind == 2) {
        reward = RewardVo.ofCharacter(templateService.getCharacterArchiveBeanMap().get(id), number);
      } else if (kind == 3) {
        reward = RewardVo.ofProp(templateService.getPropArchiveBeanMap().get(id), number);
      } else if (kind == 4) {
        reward = RewardVo.ofGift(templateService.getPackArchiveBeanMap().get(id), number);
      } else if (kind == 5) {
        reward = RewardVo.ofRandomGift(templateService.getRandomPackArchiveBeanMap().get(id), number);
      } else if (kind == 6) {
        // 道具模块 武器皮肤
        reward = RewardVo.ofWeaponSkin(templateService.getWeaponSkinArchiveBeanMap().get(id), number, null);
      } else if (kind == 7) {
        reward = RewardVo.ofWeaponChip(templateService.getWeaponChipArchiveBeanMap().get(id), number);
      } else if (kind == 8) {
        reward = RewardVo.ofWing(templateService.getWingArchiveBeanMap().get(id), number);
      } else {
        // Unknown type codes are only logged; the method still returns null.
        logger.warn("kind:{} id:{} number:{} reward type failure", kind, id, number);
      }
    } catch (Exception e) {
      // Passing the exception as the last argument makes SLF4J print its stack trace after filling
      // the three placeholders.
      logger.error("find kind:{} id:{} number:{} error", kind, id, number, e);
    }
    return reward;
  }

  /**
   * Repeats init's loading steps without Spring for a manual check; parse errors propagate instead
   * of being logged, and front items stay unset because no TemplateService is available.
   */
  public static void main(String[] args) throws ParseException {

    // 加载mainTemp
    StructWorker<MainTemp> worker = WorkerUtil.newWorker("classpath:/tpl/", MainTemp.class);
    ArrayList<MainTemp> mainTemps = worker.load(ArrayList::new);
    if (mainTemps.isEmpty()) {

    }
    MainTemp mainTemp = mainTemps.get(0);
    SafeBoxInfo safeBoxInfo = new SafeBoxInfo();
    safeBoxInfo.setId(mainTemp.getId());
    safeBoxInfo.setStartTime(DAY_FORMAT.parse(mainTemp.getStartTime() + "").getTime());
    safeBoxInfo.setEndTime(DAY_FORMAT.parse(mainTemp.getEndTime() + "").getTime());

    String[] requireGolds = mainTemp.getRequireGolds().split("\\|");
    for (int i = 0; i < requireGolds.length; i++) {
      safeBoxInfo.getRequireGolds().put(i + 1, Integer.parseInt(requireGolds[i]));
    }
    // 加载picTemp
    StructWorker<PicTemp> picWorker = WorkerUtil.newWorker("classpath:/tpl/", PicTemp.class);
    ArrayList<PicTemp> picTemps = picWorker.load(ArrayList::new);
    for (PicTemp picTemp : picTemps) {
      PicInfo picInfo = new PicInfo();
      picInfo.setId(picTemp.getId());
      picInfo.setStartTime(DAY_FORMAT.parse(picTemp.getStartTime() + "").getTime());
      picInfo.setEndTime(DAY_FORMAT.parse(picTemp.getEndTime() + "").getTime());

      String[] pics = picTemp.getPics().split("\\|");
      picInfo.setPics(Arrays.asList(pics));
      safeBoxInfo.getPicInfos().add(picInfo);
    }
    // 加载taskTemp
    StructWorker<TaskTemp> taskWorker = WorkerUtil.newWorker("classpath:/tpl/", TaskTemp.class);
    ArrayList<TaskTemp> taskTemps = taskWorker.load(ArrayList::new);
    for (TaskTemp taskTemp : taskTemps) {
      SafeBoxTaskInfo safeBoxTaskInfo = new SafeBoxTaskInfo(taskTemp);
      safeBoxInfo.getTaskInfoMap().put(safeBoxTaskInfo.getId(), safeBoxTaskInfo);
    }
    // 加载frontTemp
    StructWorker<FrontTemp> frontWorker = WorkerUtil.newWorker("classpath:/tpl/", FrontTemp.class);
    ArrayList<FrontTemp> frontTemps = frontWorker.load(ArrayList::new);
    for (FrontTemp frontTemp : frontTemps) {
      FrontInfo frontInfo = new FrontInfo(frontTemp);
      String[] locations = frontTemp.getLocations().split("\\|");
      frontInfo.setLocations(Arrays.stream(locations).map(k -> Integer.parseInt(k)).collect(Collectors.toList()));
      safeBoxInfo.getFrontInfoMap().put(frontInfo.getId(), frontInfo);
    }
    // 加载backTemp
    StructWorker<BackTemp> backWorker = WorkerUtil.newWorker("classpath:/tpl/", BackTemp.class);
    ArrayList<BackTemp> backTemps = backWorker.load(ArrayList::new);
    for (BackTemp backTemp : backTemps) {
      BackInfo backInfo = new BackInfo(backTemp);
      String[] locations = backTemp.getLocations().split("\\|");
      backInfo.setLocations(Arrays.stream(locations).map(k -> Integer.parseInt(k)).collect(Collectors.toList()));
      safeBoxInfo.getBackInfoMap().put(backInfo.getId(), backInfo);
    }
    // Output relies on SafeBoxInfo's toString.
    System.out.println(safeBoxInfo);
  }
}
