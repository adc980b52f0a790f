package util.bean;

/**
 * 最新版本信息（AppVersion/CheckAppVersion 的 ResultData：ver、Url、Description）。
 * UpdateMessage 目前直接从 JSON 里读这三项，只持有这个类型的引用。
 */
public class Version {
}
