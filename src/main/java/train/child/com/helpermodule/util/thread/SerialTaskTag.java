package train.child.com.helpermodule.util.thread;

/**
 * 串行任务类型
 */

public enum SerialTaskTag {
    /*
     * 数据库处理
     */
    eDB,
    /*
     * 发送给服务器的数据处理
     * */
    eSend
}
