/*
 * Stand-in for libthunder-jni, the native library of the KTV box maker that the app loads
 * (StartActivity, StandBroadCastServer). It finds the KTV boxes on the local network:
 * it listens a short while for the boxes' beacons on UDP 5150 (the ones UdpServiceManager
 * reads), takes each distinct sender, looks its MAC up in the kernel's neighbour table and
 * answers "Num:N IP0:a Mac0:m ..." as StandBroadCastServer.loadDevices parses it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <poll.h>
#include <time.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define BEACON_PORT 5150
#define LISTEN_MS 2500
#define MAX_BOXES 16

/* a beacon: int type @0, int aux @4, byte @8 = sum of type's bytes, byte @9 = sum of aux's bytes */
static int is_beacon(const unsigned char *b, int len)
{
	if (len != 16 && len != 40)
		return 0;
	return (unsigned char)(b[0] + b[1] + b[2] + b[3]) == b[8]
		&& (unsigned char)(b[4] + b[5] + b[6] + b[7]) == b[9];
}

/* the MAC of ip from /proc/net/arp, or 0 */
static int lookup_mac(const char *ip, char *mac, size_t size)
{
	char line[256], addr[64], hw[64];
	int found = 0;
	FILE *f = fopen("/proc/net/arp", "r");
	if (!f)
		return 0;
	while (fgets(line, sizeof line, f)) {
		if (sscanf(line, "%63s %*s %*s %63s", addr, hw) == 2 && strcmp(addr, ip) == 0
				&& strcmp(hw, "00:00:00:00:00:00") != 0) {
			snprintf(mac, size, "%s", hw);
			found = 1;
			break;
		}
	}
	fclose(f);
	return found;
}

static long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

JNIEXPORT jstring JNICALL
Java_com_pelmezo_pocketktv_services_StandBroadCastServer_BroadcastThread(JNIEnv *env, jobject self)
{
	char ips[MAX_BOXES][INET_ADDRSTRLEN];
	int count = 0, one = 1, i;
	char reply[MAX_BOXES * 64 + 16];
	struct sockaddr_in local, from;
	unsigned char buf[2048];
	long end;

	int fd = socket(AF_INET, SOCK_DGRAM, 0);
	if (fd < 0)
		return (*env)->NewStringUTF(env, "Num:0");
	setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
	memset(&local, 0, sizeof local);
	local.sin_family = AF_INET;
	local.sin_port = htons(BEACON_PORT);
	local.sin_addr.s_addr = htonl(INADDR_ANY);
	if (bind(fd, (struct sockaddr *)&local, sizeof local) < 0) {
		close(fd);
		return (*env)->NewStringUTF(env, "Num:0");
	}

	end = now_ms() + LISTEN_MS;
	while (count < MAX_BOXES && now_ms() < end) {
		struct pollfd p = { fd, POLLIN, 0 };
		socklen_t fromlen = sizeof from;
		int len;
		char ip[INET_ADDRSTRLEN];
		if (poll(&p, 1, (int)(end - now_ms())) <= 0)
			break;
		len = recvfrom(fd, buf, sizeof buf, 0, (struct sockaddr *)&from, &fromlen);
		if (len <= 0 || !is_beacon(buf, len))
			continue;
		inet_ntop(AF_INET, &from.sin_addr, ip, sizeof ip);
		for (i = 0; i < count && strcmp(ips[i], ip) != 0; i++)
			;
		if (i == count)
			strcpy(ips[count++], ip);
	}

	snprintf(reply, sizeof reply, "Num:%d", count);
	for (i = 0; i < count; i++) {
		char mac[64];
		if (!lookup_mac(ips[i], mac, sizeof mac)) {
			/* not in the neighbour table yet: one datagram to the discard port makes the kernel resolve it */
			struct sockaddr_in to;
			memset(&to, 0, sizeof to);
			to.sin_family = AF_INET;
			to.sin_port = htons(IPPORT_DISCARD);
			inet_pton(AF_INET, ips[i], &to.sin_addr);
			sendto(fd, "", 0, 0, (struct sockaddr *)&to, sizeof to);
			usleep(200000);
			if (!lookup_mac(ips[i], mac, sizeof mac))
				strcpy(mac, "00:00:00:00:00:00");
		}
		snprintf(reply + strlen(reply), sizeof reply - strlen(reply), " IP%d:%s Mac%d:%s", i, ips[i], i, mac);
	}
	close(fd);
	return (*env)->NewStringUTF(env, reply);
}
