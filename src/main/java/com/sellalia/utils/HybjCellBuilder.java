/*
 * Builds the text and colour of each cell in one quote row from a QuoteInfo, for the column ids
 * the caller lists. build walks the ids and hands each one to cell. cell picks a rule for the id
 * and passes the raw integer values to PriceFormatter, NumberFormatter, AmountFormatter or
 * DateUtils. Prices are coloured against one reference worked out per call, signed values by their
 * sign, volumes in one volume colour and text in the flat colour.
 */
package com.sellalia.utils;

import android.content.Context;
import android.util.SparseArray;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.QuoteInfo;

import java.util.List;

/**
 * The cells of one quote row of the lists (contract filter, T quote, watch list, market lists),
 * keyed by the field ids of {@link FileFormatter}. Prices are coloured against the previous
 * settlement price, or the previous close when there is none.
 */
public class HybjCellBuilder {
    private HybjCellBuilder() {
    }

    /** One cell for each id in fieldIds; an id without a rule gets "--". */
    public static SparseArray<CellValue> build(Context context, QuoteInfo q, List<Integer> fieldIds) {
        // Returns an empty array, not null, when the quote or the id list is null, so callers can
        // always iterate the result.
        SparseArray<CellValue> cells = new SparseArray<>();
        if (fieldIds == null || q == null) {
            return cells;
        }
        for (Integer id : fieldIds) {
            // Null ids are skipped. A repeated id builds the same cell again and overwrites the
            // earlier entry, so the array holds one cell per distinct id.
            if (id != null) {
                cells.put(id, cell(context, q, id));
            }
        }
        return cells;
    }

    static CellValue cell(Context context, QuoteInfo q, int id) {
        int dec = q.priceDecimals;
        // With preSettle 2500 and preClose 2480, a last price of 2510 is coloured up against 2500.
        // preClose is used only when preSettle is 0.
        long ref = q.preSettle != 0 ? q.preSettle : q.preClose;
        // A null or 0 volume unit is treated as 1. Only the total volume uses the quote's unit;
        // open interest and amount always pass 1.
        int unit = q.volumeUnit == null || q.volumeUnit == 0 ? 1 : q.volumeUnit;
        switch (id) {
            case FileFormatter.NAME:
                return plain(context, q.name);
            case FileFormatter.CODE:
                return plain(context, q.code);
            case FileFormatter.LAST:
                return PriceFormatter.formatPrice(context, q.lastPrice, ref, dec, dec);
            case FileFormatter.BID:
                return PriceFormatter.formatPrice(context, q.buyPrices[0], ref, dec, dec);
            case FileFormatter.ASK:
                return PriceFormatter.formatPrice(context, q.sellPrices[0], ref, dec, dec);
            case FileFormatter.OPEN:
                return PriceFormatter.formatPrice(context, q.open, ref, dec, dec);
            case FileFormatter.HIGH:
                return PriceFormatter.formatPrice(context, q.high, ref, dec, dec);
            case FileFormatter.LOW:
                return PriceFormatter.formatPrice(context, q.low, ref, dec, dec);
            case FileFormatter.AVERAGE:
                return PriceFormatter.formatPrice(context, q.averagePrice, ref, dec, dec);
            case FileFormatter.LIMIT_UP:
                return PriceFormatter.formatPrice(context, q.limitUp, ref, dec, dec);
            case FileFormatter.LIMIT_DOWN:
                return PriceFormatter.formatPrice(context, q.limitDown, ref, dec, dec);
            case FileFormatter.SETTLE:
                return PriceFormatter.formatPrice(context, q.settlePrice, ref, dec, dec);
            case FileFormatter.PRE_SETTLE:
                // Previous settle and previous close are their own reference, so they always show
                // in the flat colour, or as "--" when they are 0.
                return PriceFormatter.formatPrice(context, q.preSettle, q.preSettle, dec, dec);
            case FileFormatter.PRE_CLOSE:
                return PriceFormatter.formatPrice(context, q.preClose, q.preClose, dec, dec);
            case FileFormatter.STRIKE:
                // The strike is plain flat text formatted with the price decimals, so a strike of
                // 0 prints as zero with those decimals rather than "--".
                return plain(context, NumberFormatter.format(q.strikePrice, dec, dec));
            case FileFormatter.CHANGE:
                // Before any trade the last price is 0. The change then shows "--", as the last
                // price cell does, instead of a formatted number.
                return q.lastPrice == 0 ? plain(context, PriceFormatter.NO_VALUE)
                        : PriceFormatter.getValueCell(context, q.change, dec, dec, true);
            case FileFormatter.CHANGE_RATE:
                return q.lastPrice == 0 ? plain(context, PriceFormatter.NO_VALUE)
                        : percent(PriceFormatter.getValueCell(context, q.changeRate, 2, 2, true));
            case FileFormatter.VOLUME:
                return volume(context, AmountFormatter.formatVolume(q.totalVolume, unit));
            case FileFormatter.OPEN_INTEREST:
                return volume(context, AmountFormatter.formatVolume(q.openInterest, 1));
            case FileFormatter.AMOUNT:
                return volume(context, AmountFormatter.formatVolume(q.amount, 1));
            case FileFormatter.TURNOVER_RATE:
                return percent(PriceFormatter.getValueCell(context, q.turnoverRate, 2, 2, false));
            case FileFormatter.IMPLIED_VOLATILITY:
                return PriceFormatter.getValueCell(context, q.impliedVolatility, 2, 2, false);
            case FileFormatter.DELTA:
                // Greeks are scaled by 10^4 and shown with four decimals, coloured by sign: delta
                // -5000 gives "-0.5000" in the down colour.
                return PriceFormatter.getValueCell(context, q.delta, 4, 4, true);
            case FileFormatter.GAMMA:
                return PriceFormatter.getValueCell(context, q.gamma, 4, 4, true);
            case FileFormatter.VEGA:
                return PriceFormatter.getValueCell(context, q.vega, 4, 4, true);
            case FileFormatter.THETA:
                return PriceFormatter.getValueCell(context, q.theta, 4, 4, true);
            case FileFormatter.RHO:
                return PriceFormatter.getValueCell(context, q.rho, 4, 4, true);
            case FileFormatter.INTRINSIC_VALUE:
                return PriceFormatter.getValueCell(context, q.intrinsicValue, dec, dec, false);
            case FileFormatter.TIME_VALUE:
                return PriceFormatter.getValueCell(context, q.timeValue, dec, dec, false);
            case FileFormatter.PREMIUM:
                return PriceFormatter.getValueCell(context, q.premium, 2, 2, true);
            case FileFormatter.MONEYNESS:
                return percent(PriceFormatter.getValueCell(context, q.premiumRate, 2, 2, true));
            case FileFormatter.LEVERAGE:
                // Leverage is scaled by 10^4 but shown with three decimals, rounded half up: 12345
                // gives "1.235".
                return PriceFormatter.getValueCell(context, q.leverage, 4, 3, false);
            case FileFormatter.REAL_LEVERAGE:
                return PriceFormatter.getValueCell(context, q.realLeverage, 4, 3, true);
            case FileFormatter.EXPIRE_DATE:
                // An expiry of 0 means none and shows "--" without calling DateUtils.
                return plain(context, q.expireDate == 0 ? PriceFormatter.NO_VALUE : DateUtils.formatDate(q.expireDate));
            default:
                // Ids with no rule here get a flat "--" cell rather than an exception.
                return plain(context, PriceFormatter.NO_VALUE);
        }
    }

    private static CellValue plain(Context context, String text) {
        return new CellValue(text == null ? "" : text, PriceFormatter.flatColor(context));
    }

    private static CellValue volume(Context context, String text) {
        return new CellValue(text, context.getResources().getColor(R.color.utils_volume));
    }

    /**
     * Changes the cell it is given and returns it, so it must get an unshared cell. Every call
     * here passes one just built.
     */
    private static CellValue percent(CellValue cell) {
        cell.text = cell.text + "%";
        return cell;
    }
}
