package com.mimetia.h5g.discard.constants;

public enum Rule {
    /*清理规则*/
    normal, // 默认无玩家id必须删除的规则
    merge // 有必须删除的玩家id
}
