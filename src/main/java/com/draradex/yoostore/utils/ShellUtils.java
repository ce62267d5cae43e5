package com.draradex.yoostore.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 执行 shell 命令。The command is written to the stdin of "sh" (or "su" when root is asked for).
 * A missing shell gives result -1 instead of an exception, and a shell that does not finish
 * within TIMEOUT_MS is destroyed.
 */
public class ShellUtils {

    private static final String TAG = "ShellUtils";

    private static final String COMMAND_SU = "su";
    private static final String COMMAND_SH = "sh";
    private static final String COMMAND_EXIT = "exit\n";
    private static final String COMMAND_LINE_END = "\n";

    private static final long TIMEOUT_MS = 10000;

    private ShellUtils() {
    }

    /**
     * @param command         要执行的命令
     * @param isRoot          是否以 root 身份执行
     * @param isNeedResultMsg 是否需要返回输出内容
     * @return 执行结果;successMsg/errorMsg 只有 isNeedResultMsg 为 true 时才有值
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        if (command == null || command.length() == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        StreamReader outReader = null;
        StreamReader errReader = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            // Both streams are drained on their own threads so that a full pipe cannot block the
            // shell, whether or not the output is wanted.
            outReader = new StreamReader(process.getInputStream(), isNeedResultMsg);
            errReader = new StreamReader(process.getErrorStream(), isNeedResultMsg);
            outReader.start();
            errReader.start();

            os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes(COMMAND_LINE_END);
            os.writeBytes(COMMAND_EXIT);
            os.flush();

            outReader.join(TIMEOUT_MS);
            if (outReader.isAlive()) {
                Log.w(TAG, "execCommand timeout: " + command);
                process.destroy();
            } else {
                result = process.waitFor();
            }
            errReader.join(TIMEOUT_MS);
        } catch (IOException e) {
            Log.w(TAG, "execCommand failed: " + command + " " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                // ignore: the shell already exited
            }
            if (process != null) {
                process.destroy();
            }
        }

        String successMsg = outReader != null && isNeedResultMsg ? outReader.getText() : null;
        String errorMsg = errReader != null && isNeedResultMsg ? errReader.getText() : null;
        return new CommandResult(result, successMsg, errorMsg);
    }

    /**
     * Reads a stream line by line until its end; lines are joined with "\n" when kept.
     */
    private static class StreamReader extends Thread {
        private final InputStream mStream;
        private final boolean mKeep;
        private final StringBuilder mText = new StringBuilder();

        StreamReader(InputStream stream, boolean keep) {
            mStream = stream;
            mKeep = keep;
            setDaemon(true);
        }

        @Override
        public void run() {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mStream));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (mKeep) {
                        synchronized (mText) {
                            if (mText.length() > 0) {
                                mText.append('\n');
                            }
                            mText.append(line);
                        }
                    }
                }
            } catch (IOException e) {
                // stream closed by destroy()
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        String getText() {
            synchronized (mText) {
                return mText.toString();
            }
        }
    }

    /**
     * 命令执行结果:result 为退出码(-1 表示未能执行或超时)
     */
    public static class CommandResult {

        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        public String getSuccessMsg() {
            return successMsg;
        }
    }
}
