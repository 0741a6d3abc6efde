package org.valnerio.koike.core.logging;

import java.util.Calendar;
import java.util.Date;

/**
 * 로거입니다.<br>
 * 스레드 이름과 현재 시각을 앞에 붙여 표준 출력에 기록합니다.<br>
 */
public class Logger {
    /**
     * Package-private, so only code in this package can create a Logger.
     */
    Logger() {
    }

    /**
     * 문자열 로그를 출력합니다.
     * 
     * @param log 기록할 로그 문자열
     */
    public synchronized void write(String log) {
        Date now = Calendar.getInstance().getTime();
        String today = now.toString();
        System.out.print("[" + Thread.currentThread().getName() + "]" + today + " ");
        System.out.println(log);
    }
}
