package com.calvevio.grid.definefun;

import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;

/**
 * 真假测试函数，类似excel中的if函数<p>
 * 实现如下格式的逻辑：
 * 如果测试条件 则返回真值 否则 返回假值
 * 该函数有一些特殊性，因为要对测试条件进行动态测试，
 * 而且在测试过程中，只有根据测试（真 或 假）来决定到底使用真值或者假值，而不是同时就把值返回来。
 * 该函数并不是通过直接实现 MathCommand 来计算值的，而是通过实现CallbackFace 回调来动态计算的。
 * 参数表：
 * 0 是 测试条件 是 前处理参数（不需要再动态处理）
 * 1 是 测试真值 是 后处理参数（要根据测试条件来决定要不要处理）
 * 2 是 测试假值 是 后处理参数（要根据测试条件来决定要不要处理）
 */
public class IIF extends MathCommand implements CallbackFace {

    public IIF() {
        numberOfParameters = -1; // 变长度参数，最少也需要3个参数
    }
    /**
     *
     * @param node Node
     * @param evaluator EvaluatorFace
     * @return Object
     * @throws ParseException
     */
    public Object evaluate(Node node, EvaluatorFace evaluator) throws
            ParseException {
        int childCount = node.getNumChildren();
        // Children beyond the third are accepted but never evaluated.
        if (childCount < 3) {
            throw new ParseException("IIF函数至少需要三个参数");
        }

        Node condNode = node.getChild(0); // 第一个参数是测试条件
        if (condNode.isEmptyNode()) {
            throw new ParseException("IIF函数第一个参数不能为空");
        }

        Object condValue = evaluator.eval(condNode);

        // A null result also fails this check, so conditions must yield a real Boolean.
        if (!(condValue instanceof Boolean)) {
            throw new ParseException("IIF函数的第一个参数必须是bool值");
        }

        boolean condBool = ( (Boolean) condValue).booleanValue();
        // 只计算条件所选中的分支
        if (condBool) {
            Node trueNode = node.getChild(1);
            return evaluator.eval(trueNode);
        } else {
            Node falseNode = node.getChild(2);
            return evaluator.eval(falseNode);

        }

    }

}
