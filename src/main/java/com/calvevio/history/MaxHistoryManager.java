package com.calvevio.history;

import com.impl.history.BaseMaxHistoryManager;

/**
 * <p>
 * Title: MaxHistoryManager
 * </p>
 * <p>
 * Description: 表示一个历史数据管理器，用于管理历史数据的保存与存取方式。
 * </p>
 */
public class MaxHistoryManager extends BaseMaxHistoryManager implements
        MaxHistoryManagerFace {
}
