/*
 * Collects written characters and sends each completed line to the verbose log under the tag
 * GLSurfaceView; flush and close also emit any partial line.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.util.Log;

import java.io.Writer;

/**
 * A Writer that collects output and logs it line by line.
 */
class LogWriter extends Writer
{

    private StringBuilder        buffer = new StringBuilder();

    @Override
    public void close()
    {
        flushLine();
    }

    @Override
    public void flush()
    {
        flushLine();
    }

    @Override
    public void write(char[] chars, int offset, int count)
    {
        for (int i = 0; i < count; i++)
        {
            char c = chars[offset + i];
            if (c == '\n')
            {
                flushLine();
            }
            else
            {
                buffer.append(c);
            }
        }
    }

    private void flushLine()
    {
        // Empty lines are never logged, and the buffer is cleared after each emit so text is not
        // repeated.
        if (buffer.length() > 0)
        {
            Log.v("GLSurfaceView", buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }
}
