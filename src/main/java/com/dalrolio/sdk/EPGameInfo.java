package com.dalrolio.sdk;

/**
 * 游戏信息，由游戏通过 setGameInfo 设置
 */
public class EPGameInfo {
}
