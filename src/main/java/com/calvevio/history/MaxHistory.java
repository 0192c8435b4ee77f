package com.calvevio.history;

import com.impl.history.BaseMaxHistory;

/**
 * <p>
 * Title: MaxHistory
 * </p>
 * <p>
 * Description: 表示一个报表的历史实现类，用于保存报表的历史。
 * </p>
 */
public class MaxHistory extends BaseMaxHistory implements
        MaxHistoryFace {
}
