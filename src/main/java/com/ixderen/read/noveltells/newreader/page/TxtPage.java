package com.ixderen.read.noveltells.newreader.page;

import android.graphics.Paint;
import android.text.TextPaint;

import com.ixderen.read.noveltells.newreader.bean.YyChar;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a chapter: its lines (title lines first), style and the boxes of its body characters,
 * which text selection and the like/comment buttons hit-test against.
 */
public class TxtPage {
    public int position;
    public String title;
    public List<String> lines;
    public int titleLines;
    public float textInterval;
    public TextPaint paint;
    public int leftMargin;
    public boolean isLastPage;
    public boolean isFirstPage;
    public boolean isAuthorPage;
    public int pageStyle; // 0 text, 1 first, 2 author, 3 ad, 4 empty, 5 attachments
    public boolean drawAdOver;
    public List<YyChar> attachmentList;
    public List<List<YyChar>> lineChars;
    private int lastPlacedIndex = -1;

    /**
     * One box per character of each body line, laid out from the left margin; the tops are set
     * when the line is drawn.
     */
    public void covertStrToCharList() {
        lineChars = new ArrayList<>();
        for (String line : bodyLines()) {
            float[] widths = new float[line.length()];
            paint.getTextWidths(line, widths);
            List<YyChar> chars = new ArrayList<>();
            float left = leftMargin;
            for (int i = 0; i < line.length(); i++) {
                YyChar yyChar = new YyChar();
                yyChar.charData = line.charAt(i);
                yyChar.left = left;
                yyChar.width = widths[i];
                left += widths[i];
                chars.add(yyChar);
            }
            lineChars.add(chars);
        }
    }

    /**
     * Places the characters of a body line drawn with its baseline at top.
     */
    public void updateCharTopAndBottom(String line, float top) {
        List<String> body = bodyLines();
        int start = Math.min(Math.max(lastPlacedIndex + 1, 0), body.size());
        int index = body.subList(start, body.size()).indexOf(line);
        index = index < 0 ? body.indexOf(line) : index + start;
        if (lineChars == null || index < 0 || index >= lineChars.size()) {
            return;
        }
        lastPlacedIndex = index;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (YyChar yyChar : lineChars.get(index)) {
            yyChar.top = top + metrics.ascent;
            yyChar.bottom = top + metrics.descent;
            yyChar.height = yyChar.bottom - yyChar.top;
        }
    }

    public List<YyChar> getAllChars() {
        List<YyChar> chars = new ArrayList<>();
        if (lineChars != null) {
            for (List<YyChar> line : lineChars) {
                chars.addAll(line);
            }
        }
        return chars;
    }

    public String getLineTexts() {
        StringBuilder text = new StringBuilder();
        if (lines != null) {
            for (String line : lines) {
                text.append(line);
            }
        }
        return text.toString();
    }

    private List<String> bodyLines() {
        return lines.subList(Math.max(titleLines, 0), lines.size());
    }
}
